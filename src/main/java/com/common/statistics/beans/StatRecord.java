/*
 * Plain holder for one recorded statistic: its table type, name and value, plus its row and column
 * position.
 */
package com.common.statistics.beans;

public class StatRecord {

    public int type;              //记录表类型

    public String name;

    public String value;

    public int rowIndex ;         //行索引

    public int columnIndex ;     //记录表 列索引

    /**
     * Stays -1 from both constructors until other code assigns a stored id.
     */
    public int recordId = -1 ;        //数据表 主键id

    public StatRecord(int type, String name, String value, int rowIndex, int columnIndex) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    public StatRecord() {
    }

}
