/*
 * Declares a Retrofit client in which every method is a POST to the relative URL ".". Each request
 * therefore goes to the base URL the Retrofit instance was built with, and the operation is told
 * apart only by the JSON array or object in the body. Each method returns an unexecuted Call whose
 * reply is parsed into the model class named in its type. Calls that carry a session pass it in a
 * header named token. Five methods send no header: getLoginJSON, getRequestPasswordRecoveryJSON,
 * getRecoverPasswordJSON, getBaseInformationJSON and getTrackRegistrationJSON.
 */
package com.jaldalin.echosystem.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.model.BaseInformationModel;
import com.jaldalin.echosystem.model.HierarchyResponsiblesModel;
import com.jaldalin.echosystem.model.HomeDataModel;
import com.jaldalin.echosystem.model.JustStatsDataModel;
import com.jaldalin.echosystem.model.ListDoratModel;
import com.jaldalin.echosystem.model.ListEmailModel;
import com.jaldalin.echosystem.model.ListFilesModel;
import com.jaldalin.echosystem.model.ListKasbsModel;
import com.jaldalin.echosystem.model.ListNashatatModel;
import com.jaldalin.echosystem.model.ListNewsModel;
import com.jaldalin.echosystem.model.ListPointModel;
import com.jaldalin.echosystem.model.ListRasidsModel;
import com.jaldalin.echosystem.model.LoginModel;
import com.jaldalin.echosystem.model.LogoutModel;
import com.jaldalin.echosystem.model.ProfileAttachModel;
import com.jaldalin.echosystem.model.ProfileEditModel;
import com.jaldalin.echosystem.model.RecoverPasswordModel;
import com.jaldalin.echosystem.model.RegModel;
import com.jaldalin.echosystem.model.RequestPasswordRecoveryModel;
import com.jaldalin.echosystem.model.SInfoModel;
import com.jaldalin.echosystem.model.TrackRegistrationModel;
import com.jaldalin.echosystem.model.TransferModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime from these annotations. Since all methods share
 * one path and verb, a new operation is a new method with a body the server recognises, not a new
 * URL. The Retrofit instance needs a converter that can write Gson's JsonArray and JsonObject. A
 * returned Call runs once; clone it to repeat a request. The overloads of getProfileEditDataJSON
 * are chosen by the argument's static type, so a JsonElement variable matches neither.
 * getChangePasswordDataJSON also reads ProfileEditModel, and both base-information calls read
 * BaseInformationModel, so editing such a model affects every call that shares it.
 */
public interface ApiService {


        // --------------- Home ---------------------------------------------------------
        @POST(".")
        Call<HomeDataModel> getHomeDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );

    // --------------- Login ---------------------------------------------------------
    @POST(".")
    Call<LoginModel> getLoginJSON(
    @Body JsonArray postdata
    );

    // --------------- PasswordRecoveryRequest ---------------------------------------------------------
    @POST(".")
    Call<RequestPasswordRecoveryModel> getRequestPasswordRecoveryJSON(
    @Body JsonArray postdata
    );


    // --------------- RecoverPassword ---------------------------------------------------------
    @POST(".")
    Call<RecoverPasswordModel> getRecoverPasswordJSON(
    @Body JsonArray postdata
    );

    // --------------- BaseInformation ---------------------------------------------------------
    @POST(".")
    Call<BaseInformationModel> getBaseInformationJSON(
    @Body JsonArray postdata
    );


    // --------------- Register ---------------------------------------------------------
    @POST(".")
    Call<RegModel> getRegisterJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


    // --------------- Kasbs ---------------------------------------------------------
    @POST(".")
    Call<ListKasbsModel> getListKasbsDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );

    // --------------- Rasids ---------------------------------------------------------
    @POST(".")
    Call<ListRasidsModel> getListRasidsDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


    // --------------- News ---------------------------------------------------------
    @POST(".")
    Call<ListNewsModel> getListNewsDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


    // --------------- Points ---------------------------------------------------------
    @POST(".")
    Call<ListPointModel> getListPointDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


    // --------------- Nashatat ---------------------------------------------------------
    @POST(".")
    Call<ListNashatatModel> getListNashatatDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


    // --------------- Email ---------------------------------------------------------
    @POST(".")
    Call<ListEmailModel> getListEmailDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


    // --------------- Files ---------------------------------------------------------
    @POST(".")
    Call<ListFilesModel> getListFilesDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );

    // --------------- ProfileEdit ---------------------------------------------------------
    @POST(".")
    Call<ProfileEditModel> getProfileEditDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );

        // The profile photo upload posts an object rather than an array.
        @POST(".")
        Call<ProfileEditModel> getProfileEditDataJSON(@Header("token") String token,
    @Body JsonObject postdata
    );


    // --------------- ChangePassword ---------------------------------------------------------
    @POST(".")
    Call<ProfileEditModel> getChangePasswordDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


    // --------------- HierarchyResponsiblesModel ---------------------------------------------------------
    @POST(".")
    Call<HierarchyResponsiblesModel> getHierarchyResponsiblesJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


    // --------------- TrackRegistrationModel ---------------------------------------------------------
    @POST(".")
    Call<TrackRegistrationModel> getTrackRegistrationJSON(
    @Body JsonArray postdata
    );




    // --------------- BaseInfo ---------------------------------------------------------
    @POST(".")
    Call<BaseInformationModel> getBaseInformationUserJSON(@Header("token") String token,
    @Body JsonArray postdata
    );



    // --------------- Logout ---------------------------------------------------------
    @POST(".")
    Call<LogoutModel> getLogoutJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


    // --------------- ProfileAttach ---------------------------------------------------------
    @POST(".")
    Call<ProfileAttachModel> getProfileAttachDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


    // --------------- Dorat ---------------------------------------------------------
    @POST(".")
    Call<ListDoratModel> getListDoratDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


    // --------------- Survey ---------------------------------------------------------
    @POST(".")
    Call<SInfoModel> getSurveyDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


    // --------------- Transfer ---------------------------------------------------------
    @POST(".")
    Call<TransferModel> getTransferJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


    // --------------- Stats ---------------------------------------------------------
    @POST(".")
    Call<JustStatsDataModel> getJustStatsDataJSON(@Header("token") String token,
    @Body JsonArray postdata
    );


}
