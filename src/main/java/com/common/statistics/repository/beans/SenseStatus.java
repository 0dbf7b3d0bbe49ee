package com.common.statistics.repository.beans;

/**
 * One entry of the server's "sense" config map (ServerConfigApi.requestSenseStatus), read with Gson
 * into AppConfig.senseConfig. Nothing in the app reads its fields.
 */
public class SenseStatus {
}
