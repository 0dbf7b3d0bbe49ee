package com.flurry.sdk;

/**
 * Payload of a SESSION_INFO frame. The tree builds none and names no field for it, so it carries
 * only the frame version.
 */
public final class SessionInfoData extends FrameData {
}
