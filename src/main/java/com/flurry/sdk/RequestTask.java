package com.flurry.sdk;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request that writes the request object to the output stream and reads the
 * response object from the input stream, then hands the response to the
 * response handler unless the request was cancelled.
 *
 * @param <RequestObjectType> Class of the request to be sent
 * @param <ResponseObjectType> Class of the response being received
 */
public final class RequestTask<RequestObjectType, ResponseObjectType> extends AsyncRequest {

    public interface ResponseHandler<RequestObjectType, ResponseObjectType> {
        void onResponse(RequestTask<RequestObjectType, ResponseObjectType> request,
                        ResponseObjectType response);
    }

    public ResponseHandler<RequestObjectType, ResponseObjectType> responseHandler;

    public RequestObjectType request;
    public ResponseObjectType response;

    public StreamSerializer<RequestObjectType> requestSerializer;
    public StreamSerializer<ResponseObjectType> responseSerializer;

    @Override
    public final void execute() {
        // The listener is set before super.execute() so the request runs with this task's
        // serializers and response delivery already in place.
        setStreamHandler(new Listener(this));
        super.execute();
    }

    public static void deliverResponse(RequestTask requestTask) {
        // The handler is skipped when none is set or the task was cancelled; the response it gets
        // may be null if nothing was read.
        if (requestTask.responseHandler != null && !requestTask.isCancelled()) {
            requestTask.responseHandler.onResponse(requestTask, requestTask.response);
        }
    }

    public final class Listener implements AsyncRequest.StreamHandler {

        public final RequestTask requestTask;

        public Listener(RequestTask requestTask) {
            this.requestTask = requestTask;
        }

        @Override
        public final void readStream(InputStream stream) throws Exception {
            if (requestTask.responseSerializer != null) {
                // With no response serializer the stream is not read and response keeps its
                // previous value.
                requestTask.response = requestTask.responseSerializer.read(stream);
            }
        }

        @Override
        public final void writeStream(OutputStream stream) throws Exception {
            // Nothing is written when either the request or its serializer is null.
            if (requestTask.request != null && requestTask.requestSerializer != null) {
                requestTask.requestSerializer.write(stream, requestTask.request);
            }
        }

        @Override
        public final void onComplete() {
            deliverResponse(requestTask);
        }
    }

}
