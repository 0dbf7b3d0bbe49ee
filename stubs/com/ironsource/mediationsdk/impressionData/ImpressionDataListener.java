// Stand-in for the ironSource mediation SDK 7.x (not served): impression-data listener (no impression is ever reported).
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
}
