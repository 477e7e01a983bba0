/*
 * Retrofit interface whose createLink POSTs a DynamicLinksRequest as the Gson-serialized body to
 * v1/shortLinks, relative to the configured base URL.
 */
package br.com.lorvitix.quizcatolico.retrofit;

import br.com.lorvitix.quizcatolico.retrofit.model.DynamicLinksRequest;
import br.com.lorvitix.quizcatolico.retrofit.model.DynamicLinksResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DynamicLinksService {

    @POST("v1/shortLinks?key=YOUR_API_KEY")
    Call<DynamicLinksResult> createLink(@Body DynamicLinksRequest json);
}
