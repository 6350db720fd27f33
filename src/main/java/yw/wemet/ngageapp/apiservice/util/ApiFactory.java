/*
 * Maps a request type string to the interactor class that sends it, hands that interactor the
 * config, and lets requestApi start it. getApiInteractor returns null for an unusable config, and
 * requestApi accepts that null and sends nothing.
 */
package yw.wemet.ngageapp.apiservice.util;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;
import yw.wemet.ngageapp.apiservice.interactors.ApiInteractor;
import yw.wemet.ngageapp.apiservice.interactors.AppSettingsInteractor;
import yw.wemet.ngageapp.apiservice.interactors.AppThemeInteractor;
import yw.wemet.ngageapp.apiservice.interactors.AssetCategoryApiInteractor;
import yw.wemet.ngageapp.apiservice.interactors.ChatThemeInteractor;
import yw.wemet.ngageapp.apiservice.interactors.DecorationAssetInteractor;
import yw.wemet.ngageapp.apiservice.interactors.EmailRegistrationInteractor;
import yw.wemet.ngageapp.apiservice.interactors.RecruiterInteractor;
import yw.wemet.ngageapp.apiservice.interactors.e2e.E2EApiInteractor;
import yw.wemet.ngageapp.apiservice.interactors.e2e.E2EApiInteractor_updateOnServer;

/**
 * Picks the interactor for a config by its type and starts it. The caller sets its callback
 * between the two calls.
 */
public class ApiFactory {

    /**
     * Returns the interactor for config.type, or null for a null config or an unknown type.
     */
    public static ApiInteractor getApiInteractor(ApiConfig config) {
        if (config == null || config.type == null) {
            return null;
        }
        ApiInteractor interactor;
        // Matching is exact and case-sensitive. For example, "common/get_my_recruiter" matches,
        // but "Common/get_my_recruiter" falls to default and returns null.
        switch (config.type) {
            case "Store":
            case "ownCloudSetup":
            case "sendKeyword":
            case "getKeyword":
            case "sendFolder":
                // Five types share AppSettingsInteractor, which is built without the config; it
                // receives the config only through setApiConfig below.
                interactor = new AppSettingsInteractor();
                break;
            case "decoration":
            case "todoManager":
                interactor = new DecorationAssetInteractor();
                break;
            case "Assets/asset_categoryv1":
            case "text_template":
                interactor = new AssetCategoryApiInteractor(config);
                break;
            case "ChatTheme_Store":
                interactor = new ChatThemeInteractor(config);
                break;
            case "AppTheme_Store":
                interactor = new AppThemeInteractor(config);
                break;
            // Casing differs between types, with "Common/..." for e2e and "common/..." for
            // recruiter, so a new case must use the exact spelling callers put in config.type.
            case "Common/e2e_api_request":
            case "Common/e2e_api_confirm":
                interactor = new E2EApiInteractor(config);
                break;
            case "Common/e2e_api_confirmupdate":
                interactor = new E2EApiInteractor_updateOnServer(config);
                break;
            case "common/get_my_recruiter":
            case "common/set_my_recruiter":
                interactor = new RecruiterInteractor(config);
                break;
            case "Registration/registration_email":
                interactor = new EmailRegistrationInteractor(config);
                break;
            default:
                // Returning here skips setApiConfig, since no interactor was created.
                return null;
        }
        // Runs for every branch, so interactors built without a config still receive it, and the
        // others are passed the same config again.
        interactor.setApiConfig(config);
        return interactor;
    }

    /**
     * Sends the request; a null interactor (unknown type) sends nothing.
     */
    public static void requestApi(ApiInteractor interactor) {
        // With a null interactor nothing runs and no ApiCallback method is ever invoked, so a
        // caller waiting on one hears nothing.
        if (interactor != null) {
            interactor.execute();
        }
    }
}
