package com.dralelix.customs.typeface;

import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;

/**
 * Fresco's network fetcher for the news images: plain HttpURLConnection downloads.
 */
public class NetworkFetcher extends HttpUrlConnectionNetworkFetcher {
}
