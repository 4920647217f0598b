/*
 * Builds one shared OkHttp client and one Retrofit builder, and every API interface is created
 * from them. The private constructor runs initSsl first, because the client's socket factory and
 * trust manager come from the fields that step fills. It then adds a per-host in-memory cookie
 * store and a full-body logging interceptor. getInstance lazily creates the singleton,
 * createService turns an interface such as ApiService into a live implementation, and reset drops
 * the singleton so that the next getInstance rebuilds everything.
 */
package com.welbetec.kiki.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.util.LogUtils;
import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpManager {
    private static final String TAG = "HttpManager";
    private static final String certFileName = "server.crt";
    /**
     * Created only in getInstance and cleared by reset; each instance carries its own client and
     * cookie store.
     */
    private static HttpManager instance;

    private OkHttpClient client;
    private SSLContext sslContext;
    /**
     * Kept as a builder rather than a Retrofit, so createService calls build each time. Every
     * result shares the same client, Gson converter, RxJava2 adapter and base URL.
     */
    private Retrofit.Builder retrofitBuilder;
    /**
     * Filled by initSsl. Element 0 must be an X509TrustManager, because the constructor casts it
     * when building the client.
     */
    private TrustManager[] trustManagers;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private HttpManager() {
        Gson gson = new Gson();
        try {
            // Must run first. sslContext and trustManagers are read when the client is built, and
            // if they were still null that step would throw into the catch below.
            initSsl();

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtils.log(TAG + message);
                }
            });
            // BODY level logs the request and response lines, headers and full bodies of every
            // call through LogUtils, with TAG placed directly in front of each message.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

            // Connecting may take up to 15 seconds, and a single read or write may wait up to 20
            // seconds, before the call fails with a timeout.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0])
                    .cookieJar(new CookieJar() {
                        // Keyed only by host, so every path and port on a host shares one list.
                        // The map lives in memory and is lost when a new client is built.
                        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            // Keeps each stored cookie unless an incoming one has the same name,
                            // domain and path, then appends all incoming cookies. For example,
                            // stored a=1 and b=2 plus incoming a=3 gives b=2, a=3, so the newer
                            // value wins and moves to the end.
                            List<Cookie> merged = new ArrayList<>();
                            // Null on the first reply from a host, in which case merged ends up
                            // holding only the incoming cookies.
                            List<Cookie> existing = cookieStore.get(url.host());
                            if (existing != null) {
                                for (Cookie old : existing) {
                                    boolean replaced = false;
                                    for (Cookie c : cookies) {
                                        if (c.name().equals(old.name()) && c.domain().equals(old.domain()) && c.path().equals(old.path())) {
                                            replaced = true;
                                        }
                                    }
                                    if (!replaced) {
                                        merged.add(old);
                                    }
                                }
                            }
                            merged.addAll(cookies);
                            cookieStore.put(url.host(), merged);
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> cookies = cookieStore.get(url.host());
                            return cookies != null ? cookies : new ArrayList<>();
                        }
                    })
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request newRequest = chain.request().newBuilder().build();
                            return chain.proceed(newRequest);
                        }
                    })
                    .addInterceptor(loggingInterceptor)
                    .build();
            retrofitBuilder.client(client);
            retrofitBuilder.baseUrl(ApiUrls.BASE_URL);
        } catch (Exception e) {
            // Any failure above is caught here, so the constructor still returns and later fields
            // may stay unset. If building the client threw, retrofitBuilder has no base URL, and
            // Retrofit's build in createService then throws IllegalStateException.
            e.printStackTrace();
            Log.e("加载失败1...", e.getMessage());
        }

    }

    /**
     * The outer check skips locking once an instance exists. The inner check, made under the class
     * lock, keeps two first callers from both constructing an instance.
     */
    public static HttpManager getInstance() {
        if (null == instance) {
            synchronized (HttpManager.class) {
                if (null == instance)
                    instance = new HttpManager();
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Each call builds a new Retrofit over the shared client. Services created before a reset keep
     * the old client and its cookies.
     */
    public <T> T createService(Class<T> service) {
        return retrofitBuilder.build().create(service);
    }

    /**
     * Only drops the static reference, so objects already obtained stay usable. The next
     * getInstance constructs a new client with an empty cookie store.
     */
    public void reset() {
        instance = null;
    }

    private void initSslFromCert(InputStream input) {
        try {
            X509TrustManager[] trustManagers;
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            String cert = Integer.toString(0);
            keyStore.setCertificateEntry(cert, cf.generateCertificate(input));
            sslContext = SSLContext.getInstance("TLS");
            trustManagers = new X509TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};

            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (CertificateException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        } catch (KeyStoreException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        } catch (KeyManagementException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        } catch (NoSuchProviderException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Initialising the factory with a null KeyStore loads the platform's default trusted
     * certificates. The first X509TrustManager found is returned; if there is none, or the factory
     * fails, the result is an IllegalStateException.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager");
    }

    private void initSsl() {
        // Sits outside the try, so an IllegalStateException from platformTrustManager leaves
        // initSsl and reaches the constructor's catch.
        trustManagers = new TrustManager[]{platformTrustManager()};

        // Install the trust manager
        try {
            // The same trust manager goes into this context and, through trustManagers, into
            // OkHttp's sslSocketFactory, so both check server certificates against the platform
            // store.
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (Exception e) {
        }
    }
}
