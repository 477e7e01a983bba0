package br.com.lorvitix.quizcatolico.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConfigRetrofit {

    /**
     * Retrofit requires the base URL to end in a slash. The system property dynamiclinks.url, when
     * set, points the app at another server.
     */
    private static final String URL_BASE = "https://firebasedynamiclinks.googleapis.com/";

    private final DynamicLinksService dynamicLinksService ;

    public ConfigRetrofit() {
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("dynamiclinks.url", URL_BASE))
                .addConverterFactory(gsonConverterFactory)
                .build();
        // The service is built once and reused for every call.
        dynamicLinksService = retrofit.create( DynamicLinksService.class );
    }

    public DynamicLinksService getDynamicLinksService() {
        return dynamicLinksService;
    }
}
