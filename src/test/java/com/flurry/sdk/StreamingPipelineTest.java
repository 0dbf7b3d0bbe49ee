package com.flurry.sdk;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StreamingPipelineTest {

    @Test
    public void eventIsFilteredQueuedToFileAndReadBackAfterRestart() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        APIKeyProvider.getInstance().baseApiKey = "TESTKEY";
        StreamingManager.sInstance = null;
        StreamingManager manager = StreamingManager.getInstance();

        Map<String, String> parameters = new HashMap<>();
        parameters.put("k", "v");
        AnalyticsEvent.logEvent("evt", TimedEventData.EventSource.CUSTOM, parameters, false, false, System.currentTimeMillis(), 0L);
        AnalyticsEvent.logEvent("   ", TimedEventData.EventSource.CUSTOM, new HashMap<>(), false, false, System.currentTimeMillis(), 0L);
        FramePipeline pipeline = manager.frameDispatcher.queue;
        for (BaseModule module : new BaseModule[]{pipeline.bufferModule, pipeline.policyModule, pipeline.dropModule,
                pipeline.stickyModule, pipeline.entryModule}) {
            module.checkAccepted(AsyncTaskQueue.NO_OP);
        }

        StreamingManager.sInstance = null;
        List<Frame> events = new ArrayList<>();
        for (Frame frame : StreamingManager.getInstance().backendWrapper.readFrames()) {
            if (frame.getType() == FrameType.ANALYTICS_EVENT) {
                events.add(frame);
            }
        }
        assertEquals(1, events.size());
        JSONObject payload = events.get(0).getPayload().toJson();
        assertEquals("evt", payload.getString("fl.event.name"));
        assertEquals("v", payload.getJSONObject("fl.event.parameters").getString("k"));
    }
}
