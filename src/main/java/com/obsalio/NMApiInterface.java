package com.obsalio;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The body is written by NetworkManager from the request's runtime class; a body declared as
 * RequestBase would lose every subclass field.
 */
interface NMApiInterface {

    @POST
    Call<JsonElement> post(@Url String url, @Body JsonElement body);
}
