/*
 * Turns ad events into StatRecord rows, stores them through StatDatabaseManager and posts their
 * name payloads through StatManager's statistics API. The save overloads all end in
 * saveStatisticsEvent, which stores one type-1000 row. uploadPendingRecords later sorts what
 * StatDatabaseManager returns for 1000, posts a limited batch and deletes that batch on success.
 * uploadRecords posts rows it is given directly and stores them only if the post fails.
 * saveDataStatLearn stores type-21 rows, and uploadDayLive sends the newest six of them. The
 * synchronized methods share the class lock, so saving and uploading through them never overlap.
 */
package com.common.statistics.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.common.statistics.api.StatManager;
import com.common.statistics.beans.BaseStatisticsBean;
import com.common.statistics.beans.DeviceInfoBean;
import com.common.statistics.beans.StatRecord;
import com.common.statistics.database.StatDatabaseManager;
import com.google.gson.Gson;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers that turn ad events into StatRecord rows, store them in StatDatabaseManager and
 * post stored rows. Every public entry point catches and prints its own exceptions, so callers
 * never see a failure.
 */
public class StatisticsReporter
{

    /**
     * Walks from the end of the list backwards, so names come out last-first. With 10 records and
     * maxCount 6, startIndex is 4 and indices 9 down to 4 are joined, giving six names. A
     * separator goes before every name except the first one written. If maxCount is 0 or less, the
     * loop never runs and only the fixed start and end strings are returned.
     */
    public static String buildRecentPayload(List<StatRecord> allRecords, int maxCount)
    {
        if (allRecords == null)
        {
            return io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-16687225741333L);
        }

        StringBuffer logData = new StringBuffer();
        logData.append(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-16682930774037L));

        // Select only records from the end of the list
        int startIndex = Math.max(0, allRecords.size() - maxCount);

        for (int i = allRecords.size() - 1; i >= startIndex; i--)
        {
            if (i != allRecords.size() - 1)
            {
                logData.append(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-16691520708629L));
            }
            logData.append(allRecords.get(i).name);
        }

        logData.append(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-16631391166485L));
        return logData.toString();
    }

    /**
     * Each null extra leaves the matching field of the bean unset. Type 1000 marks the row as an
     * ad event. value holds the timestamp string that uploadPendingRecords parses for ordering.
     * columnIndex is that sort's primary key. The row is inserted as a one-element list.
     */
    public static void saveStatisticsEvent(Context context, String network,
                                           String adUnitFormat, String stage, String instanceId,
                                           String placementId, int adUnitType, int eventType,
                                           String dynamicPrice, String externalBidId, String bidId) {
        try {
            DeviceInfoBean deviceInfo = new DeviceInfoBean(context, network, adUnitFormat, stage, instanceId, placementId);
            if (dynamicPrice != null) deviceInfo.setEventType(dynamicPrice);
            if (externalBidId != null) deviceInfo.setEventName(externalBidId);
            if (bidId != null) deviceInfo.setEventValue(bidId);
            String payload = deviceInfo.getPayload();
            StatRecord record = new StatRecord();
            record.type = 1000;
            record.name = payload;
            record.value = BaseStatisticsBean.getDateString();
            record.columnIndex = adUnitType;
            record.rowIndex = eventType;

            List<StatRecord> statRecords = new ArrayList<>();
            statRecords.add(record);

            StatDatabaseManager.getInstance(context).insertRecords(statRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success callback for uploadRecords. Those rows were never stored, so nothing needs deleting.
     */
    public static void ignoreResponse(InputStream stream) {
        // Ignore upload response.
    }

    /**
     * Failure callback for uploadRecords. It stores the rows that could not be sent so that
     * uploadPendingRecords can retry them later. The error itself is dropped.
     */
    public static void saveFailedRecords(Context context, List<StatRecord> statRecords, Exception error) {
        try {
            // Save to database.
            StatDatabaseManager.getInstance(context).insertRecords(statRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success callback for uploadDayLive. It deletes exactly the list it was given, and the
     * response stream is not read.
     */
    public static void deleteSentRecords(Context context, List<StatRecord> statRecords, InputStream stream) {
        try {
            // Remove from database.
            StatDatabaseManager.getInstance(context).deleteRecords(statRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success callback for uploadPendingRecords. It removes only the batch that was posted.
     */
    public static void deleteUploadedRecords(Context context, List<StatRecord> statRecords, InputStream inputStream) {
        try {
            // Remove from database.
            StatDatabaseManager.getInstance(context).deleteRecords(statRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure callback for uploadPendingRecords. The rows stay stored and are sent again on a
     * later call.
     */
    public static void logException(Exception error)
    {
        error.printStackTrace();
    }
    /**
     * Failure callback for uploadDayLive. The type-21 rows stay stored for the next attempt.
     */
    public static void logDayLiveError(Exception error)
    {
        error.printStackTrace();
    }

    /**
     * The overload chain runs saveEventBasic, saveEventWithExtra, saveEventWithExtras, this method
     * and saveEventWithType. Each step fills the missing trailing argument with null.
     */
    public static void saveEventWithParams(Context context, String network, String format, String stage, String customId, String placementId, String dynamicPrice, String externalBidId, String bidId) {
        saveEventWithType(context, network, format, stage, customId, placementId, 0, dynamicPrice, externalBidId, bidId);
    }

    /**
     * adUnitType is passed through, and eventType is always 1 on this path.
     */
    public static void saveEventWithType(Context context, String network, String format, String stage, String customId, String placementId, int adUnitType, String dynamicPrice, String externalBidId, String bidId) {
        saveStatisticsEvent(context, network, format, stage, customId, placementId, adUnitType, 1, dynamicPrice, externalBidId, bidId);
    }

    public static void saveEventBasic(Context context, String network, String format, String stage, String customId, String placementId) {
        saveEventWithExtra(context, network, format, stage, customId, placementId, null);
    }

    public static void saveEventWithExtra(Context context, String network, String format, String stage, String customId, String placementId, String dynamicPrice) {
        saveEventWithExtras(context, network, format, stage, customId, placementId, dynamicPrice, null);
    }

    public static void saveEventWithExtras(Context context, String network, String format, String stage, String customId, String placementId, String dynamicPrice, String externalBidId) {
        saveEventWithParams(context, network, format, stage, customId, placementId, dynamicPrice, externalBidId, null);
    }

    /**
     * Upload all records
     * @param context context
     * @param records all records to analysis
     */
    public static synchronized void uploadRecords(Context context, @Nullable List<StatRecord> records) {
        try {
            // A null or empty list sends nothing and stores nothing.
            if (records != null && !records.isEmpty()) {
                List<String> payloads = new ArrayList<>();
                for (StatRecord record:records){
                    payloads.add(record.name);
                }
                Gson gson = new Gson();
                // Gson serializes only the name of each record, as a JSON array of strings in list
                // order.
                String payload = gson.toJson(payloads);
                if (TextUtils.isEmpty(payload)) {
                    return;
                }
                HashMap<String, String> headers = new HashMap<>();
                try {
                    headers.put(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-16558376722453L), io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-16605621362709L));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String adLogUrl = StatManager.getInstance().getStatisticsApi() .getAdLogUrl();
                // Nothing is stored if the post succeeds. If it fails, the whole list is inserted
                // for later retry.
                StatManager.getInstance().getStatisticsApi() .post(adLogUrl,payload,headers, StatisticsReporter::ignoreResponse, (e) ->{
                    saveFailedRecords(context,records,e);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void uploadPendingRecords(Context context) {
        try{
            String datePattern = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-16094520254485L);
            // 1000 is the same value saveStatisticsEvent writes as the record type.
            List<StatRecord> records = StatDatabaseManager.getInstance(context).queryRecords(1000);
            if (records == null || records.isEmpty()) {
                return;
            }
            final SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.ENGLISH);
            // Parsing uses a fixed English locale and time zone, so the ordering does not depend
            // on device settings.
            dateFormat.setTimeZone(TimeZone.getTimeZone(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-16824664694805L)));

            // Sorts descending by columnIndex, and newest timestamp first when columnIndex ties.
            // For example, a row with columnIndex 2 comes before one with 1. At equal columnIndex,
            // an 11:00 row comes before a 10:00 row.
            Collections.sort(records, new Comparator<StatRecord>(){

                @Override
                public int compare(StatRecord item1, StatRecord item2) {
                    long dateTime1 = 1;
                    long dateTime2 = 0;
                    try {
                        Date date1 = dateFormat.parse(item1.value);
                        Date date2 = dateFormat.parse(item2.value);

                        if (item1.columnIndex < item2.columnIndex) {
                            return 1;
                        } else if (item1.columnIndex > item2.columnIndex) {
                            return -1;
                        } else {
                            dateTime1 = date1 != null ? date1.getTime() : 1;
                            dateTime2 = date2 != null ? date2.getTime() : 0;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return Long.compare(dateTime2, dateTime1);
                }
            });

            // A limit of 0 from the API falls back to 50. With 120 rows and limit 0, only the
            // first 50 after sorting are sent.
            int limitNumber = StatManager.getInstance().getStatisticsApi() .getLimitNumber() == 0 ? 50 : StatManager.getInstance().getStatisticsApi()  .getLimitNumber();
            // subList is a view over the sorted list. The callback deletes just these rows, and
            // the unsent remainder stays stored.
            List<StatRecord> statRecords = records.subList(0, Math.min(limitNumber, records.size()));
            List<String> payloads = new ArrayList<>();
            if (statRecords != null && !statRecords.isEmpty()) {
                for (StatRecord record:statRecords){
                    payloads.add(record.name);
                }
            }
            if (payloads.isEmpty()) {
                return;
            }
            Gson gson = new Gson();
            String payload = gson.toJson(payloads);
            if (TextUtils.isEmpty(payload)) {
                return;
            }
            HashMap<String, String> headers = new HashMap<>();
            try {
                headers.put(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-16781715021845L), io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-16897679138837L));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String adLogUrl = StatManager.getInstance().getStatisticsApi().getAdLogUrl();
            // Success deletes the sent batch. Failure only logs, so the batch is posted again by a
            // later call.
            StatManager.getInstance().getStatisticsApi() .post(adLogUrl,payload,headers, (stream) ->{
                deleteUploadedRecords(context,statRecords,stream);
            }, StatisticsReporter::logException);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void saveDataStatLearn(Context context){
        try {
            // The payload comes from the bean the statistics API builds for this context.
            String payload = StatManager.getInstance().getStatisticsApi() .getDataStatLearnBean(context).getPayload();
            StatRecord newRecord = new StatRecord();
            // Type 21 keeps these rows apart from the type-1000 ad events. columnIndex and
            // rowIndex keep their defaults.
            newRecord.type = 21;
            newRecord.name = payload;
            newRecord.value = BaseStatisticsBean.getDateString();
            List<StatRecord> statRecords = new ArrayList<>();
            statRecords.add(newRecord);
            StatDatabaseManager.getInstance(context).insertRecords(statRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void uploadDayLive(Context context){
        try {
            List<StatRecord> allRecords = StatDatabaseManager.getInstance(context).queryRecords(21);
            // Sends at most the last six returned rows, newest-first by list position.
            String logData = buildRecentPayload(allRecords, 6);
            if (TextUtils.isEmpty(logData)) {
                return;
            }

            HashMap<String, String> headers = new HashMap<>();
            try {
                headers.put(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15982851104789L), io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15961376268309L));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The current time in milliseconds is appended after a fixed separator, so each
            // request URL differs.
            String adLogUrl = StatManager.getInstance().getStatisticsApi().getDayLiveUrl()
                    + io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-16042980646933L) +
                    System.currentTimeMillis();

            StatManager.getInstance().getStatisticsApi().post(
                    adLogUrl,
                    logData,
                    headers,
                    (stream) -> deleteSentRecords(context, allRecords, stream),
                    StatisticsReporter::logDayLiveError
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same type-1000 row as saveStatisticsEvent but posts it immediately instead of
     * storing it first. The row reaches the database only if the post fails. The call to the
     * synchronized uploadRecords reenters the class lock this thread already holds.
     */
    public static synchronized void saveAndUploadEvent(Context context, String network, String adUnitFormat, String stage, String instanceId, String placementId, int adUnitType,int eventType, String dynamicPrice, String externalBidId, String bidId) {
        try {
            DeviceInfoBean deviceInfo = new DeviceInfoBean(context, network, adUnitFormat, stage, instanceId, placementId);
            if (dynamicPrice != null) deviceInfo.setEventType(dynamicPrice);
            if (externalBidId != null) deviceInfo.setEventName(externalBidId);
            if (bidId != null) deviceInfo.setEventValue(bidId);
            String payload = deviceInfo.getPayload();

            StatRecord newRecord = new StatRecord();
            newRecord.type = 1000;
            newRecord.name = payload;
            newRecord.value = BaseStatisticsBean.getDateString();
            newRecord.columnIndex = adUnitType;
            newRecord.rowIndex = eventType;
            List<StatRecord> statRecords = new ArrayList<>();
            statRecords.add(newRecord);

            // The one-element list becomes the JSON payload, and the same list is what gets stored
            // on failure.
            uploadRecords(context, statRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
