package com.github.dranorix.repository.service;

import io.reactivex.rxjava3.core.OooOOO0_2;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    OooOOO0_2<ResponseBody> downloadFile(@Url String url);
}
