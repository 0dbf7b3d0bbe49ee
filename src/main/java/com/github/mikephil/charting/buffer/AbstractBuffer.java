package com.github.mikephil.charting.buffer;

public abstract class AbstractBuffer<T> {
    /**
     * index in the buffer
     */
    public int index = 0;

    /**
     * float-buffer that holds the data points to draw
     */
    public final float[] buffer;

    /**
     * Index where to start reading by default
     */
    public int from = 0;

    /**
     * Index where to stop reading by default
     */
    public int to = 0;

    /**
     * animation phase x-axis
     */
    public float phaseX = 1f;

    /**
     * animation phase y-axis
     */
    public float phaseY = 1f;

    public AbstractBuffer(int size) {
        buffer = new float[size];
    }

    /**
     * Sets the phases used for animations
     */
    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void reset() {
        index = 0;
    }

    public int size(){
        return  buffer.length;
    }
}
