/*
 * Tells Dagger how to build the SDK's objects. It holds the app Context, maps interfaces to their
 * concrete classes, chooses Google or Huawei implementations on first use, and builds the HTTP
 * stack. Requests for NMApiInterface go through an unscoped chain: Retrofit over an OkHttpClient
 * over a logging interceptor. An added interceptor stamps the API key, OS and SDK version on every
 * request, plus a provider header on devices without Google services.
 */
package com.obsalio;

import android.content.Context;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
class ObsalioDaggerModule {

    private static final String BASE_URL = "https://sdkapi.obsalio.com";
    private static final String HEADER_API_KEY = "X-obsalio-api-key";
    private static final String HEADER_SDK_V = "X-obsalio-sdkV";
    private static final String HEADER_OS = "X-obsalio-os";
    private static final String VALUE_HEADER_OS = "ANDROID";
    private static final String HEADER_PROVIDER = "X-obsalio-provider";
    private static final String VALUE_HUAWEI_PROVIDER = "huawei";
    /**
     * Kept for the component's lifetime. provideContext returns it, and the Google checks in
     * providesNMTokenRegistrar and the interceptor read it.
     */
    private Context context;

    ObsalioDaggerModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return context;
    }

    @Named("gson")
    @Singleton
    @Provides
    Gson provideGson() {
        return GsonUtil.gson();
    }

    @Named("gsonForOutGoing")
    @Singleton
    @Provides
    Gson provideGsonForOutGoing() {
        return GsonUtil.gsonForOutGoing();
    }

    @Named("gsonForStorage")
    @Singleton
    @Provides
    Gson provideGsonForStorage() {
        return GsonUtil.gsonForStorage();
    }

    @Singleton
    @Provides
    Storage provideStorage(SharedPreferencesStorage sharedPreferencesStorage) {
        return sharedPreferencesStorage;
    }

    @Singleton
    @Provides
    PersistenceAdapter providePersistenceAdapter(SQLitePersistenceAdapter sqLitePersistenceAdapter) {
        return sqLitePersistenceAdapter;
    }

    @Singleton
    @Provides
    PersistenceConfigAdapter providePersistenceConfigAdapter(SQLitePersistenceConfigAdapter sqLitePersistenceConfigAdapter) {
        return sqLitePersistenceConfigAdapter;
    }

    @Singleton
    @Provides
    NetworkRequester provideNetworkManager(NetworkManager networkManager) {
        return networkManager;
    }

    @Singleton
    @Provides
    NetworkManager.OnNetworkResponseListener provideNetworkResponseListener(Obsalio obsalio) {
        return obsalio;
    }

    /**
     * Both candidate managers are built because both are parameters, though only one is returned.
     * The Google check runs only once because the result is a singleton.
     */
    @Singleton
    @Provides
    NMLocationManager provideLocationManager(Context context, GMSLocationManager gmsLocationManager, HMSLocationManager hmsLocationManager){
        if(ObsalioProviderChecker.isGoogleApiAvailable(context)){
            return gmsLocationManager;
        }
        else{
            return hmsLocationManager;
        }
    }

    @Singleton
    @Provides
    NMTokenRegistrar providesNMTokenRegistrar(HMSTokenRegistrar hmsTokenRegistrar, FirebaseTokenRegistrar firebaseTokenRegistrar){
        // Uses the field, which is the same Context that provideContext hands out.
        if(ObsalioProviderChecker.isGoogleApiAvailable(context)){
            return firebaseTokenRegistrar;
        }
        else{
            return hmsTokenRegistrar;
        }
    }
    @Singleton
    @Provides
    ImageFetcher providesImageFetcher(PushImageFetcher pushImageFetcher) {
        return pushImageFetcher;
    }

    @Singleton
    @Provides
    ActionPerformer provideActionPerformer(ActionManager actionManager) {
        return actionManager;
    }

    @Singleton
    @Provides
    InAppMessageProvider provideInAppMessageProvider(InAppMessageManager inAppMessageManager) {
        return inAppMessageManager;
    }

    @Singleton
    @Provides
    EventSender provideRequestSender(RequestSender requestSender) {
        return requestSender;
    }

    @Singleton
    @Provides
    NotificationHelper providesNotificationHelper(ObsalioNotificationHelper obsalioNotificationHelper) {
        return obsalioNotificationHelper;
    }

    @Singleton
    @Provides
    CarouselBuilder provideCarouselBuilder(CarouselPushManager carouselPushManager) {
        return carouselPushManager;
    }

    /**
     * Unscoped, as are Retrofit, OkHttpClient and the logging interceptor below, so each injection
     * of NMApiInterface builds a new chain.
     */
    @Provides
    NMApiInterface getApiInterface(Retrofit retroFit) {
        return retroFit.create(NMApiInterface.class);
    }

    @Provides
    Retrofit getRetrofit(OkHttpClient okHttpClient) {
        // Calls GsonUtil.gsonForOutGoing() directly instead of taking the named binding.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(GsonUtil.gsonForOutGoing()))
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .build();
    }

    @Provides
    OkHttpClient getOkHttpClient(HttpLoggingInterceptor httpLoggingInterceptor, final StateManager stateManager) {
        // The logging interceptor is added first, so it logs each request before the header
        // interceptor below adds its headers. Read and connect timeouts are 30 s each.
        return new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Map<String, String> headerMap = new HashMap<>();
                        // Read per request, so a changed key applies at once. Headers.of rejects a
                        // null value, so the key must be stored before the first request.
                        headerMap.put(HEADER_API_KEY, stateManager.getApiKey());
                        headerMap.put(HEADER_OS, VALUE_HEADER_OS);
                        // Same hard-coded version as the crash event's app build in
                        // ObsalioCrashTracker; change both together.
                        headerMap.put(HEADER_SDK_V, "3.8.1");
                        if(!ObsalioProviderChecker.isGoogleApiAvailable(context)){
                            headerMap.put(HEADER_PROVIDER, VALUE_HUAWEI_PROVIDER);
                        }

                        // headers() replaces every header the request had, so headers set on the
                        // API interface are dropped. Method and body are carried over unchanged.
                        Request newRequest = request
                                .newBuilder()
                                .headers(Headers.of(headerMap))
                                .method(request.method(), request.body())
                                .build();
                        return chain.proceed(newRequest);
                    }
                })
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Provides
    HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new NMHttpLogger());
        // BODY level logs headers and full request and response bodies through NMHttpLogger.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

}
