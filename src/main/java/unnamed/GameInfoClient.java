/*
 * Calls game-info endpoints through RequestHelper, using hosts from SdkCore's host config. The
 * constructor reads two URLs from the PreDefined static data, and fetchSchema passes them to the
 * host config's getSchema. fetchTimeConfig, fetchHotConfig and sendHeartbeat relay each outcome to
 * the caller's APICallback. On success it gets the response string, on error the HttpException,
 * and in each case only after the DomainTrackingCallback base method has run.
 */
package unnamed;

import com.base.gsc_data.interfaces.APICallback;
import com.base.gsc_data.interfaces.PreDefined;
import com.http.lib.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GameInfoClient {


    public PreDefined preDefined;
    public String gameInfoUrl;
    public String gameInfoUrlNet;

    public GameInfoClient(PreDefined preDefined){

        this.preDefined = preDefined;

        // Either key may be missing from the static data, in which case its field stays null.
        if (preDefined != null && preDefined.getStaticData() != null && !preDefined.getStaticData().isEmpty()) {
            if (preDefined.getStaticData().containsKey("GAME_INFO_URL")) {
                gameInfoUrl = preDefined.getStaticData().get("GAME_INFO_URL").toString();
            }
            if (preDefined.getStaticData().containsKey("GAME_INFO_URL_NET")) {
                gameInfoUrlNet = preDefined.getStaticData().get("GAME_INFO_URL_NET").toString();
            }
        }

    }


    public void fetchSchema(Map<String, Object> parms, final APICallback callback) {
        com.calvalio.base.interfaces.RequestHelper.requestSchema(parms, SdkCore.getInstance().getHostConfig().getSchema(gameInfoUrl,gameInfoUrlNet), "", new DomainTrackingCallback());
    }

    public void fetchTimeConfig(Map<String, Object> parms, final APICallback callback) {
        // The appkey entry is removed from the caller's own map, so the caller sees the change
        // after the call.
        if(parms.containsKey("appkey")){
            parms.remove("appkey");
        }
        // This uses the config schema host list, with "/app/time/conf" as the request path and
        // "/app/verify.channel" as the second path for requestWithVerify.
        com.calvalio.base.interfaces.RequestHelper.requestWithVerify(parms, SdkCore.getInstance().getHostConfig().getConfigSchemaHostList(), "/app/time/conf", "/app/verify.channel", new DomainTrackingCallback<String>() {
            @Override
            public void onSuccess(Request request, String o) {
                // Calling super first lets the base callback's tracking run before the caller sees
                // the result.
                super.onSuccess(request, o);
                callback.onSuccess(o);
            }

            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                callback.onFail(e);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    public void fetchHotConfig(final APICallback callback){

        // With no PreDefined, no request is made and the callback receives neither success nor
        // failure.
        if(preDefined != null ){

            List<String> staticSchemaHostList = SdkCore.getInstance().getHostConfig().getStaticHostList();

            // This sends an empty parameter map to the static host list for a fixed JSON path.
            com.calvalio.base.interfaces.RequestHelper.getStatic(new HashMap<String, Object>(), staticSchemaHostList, "/gamesdk/dataSdkHotConfig.json", new DomainTrackingCallback<String>(){

                @Override
                public void onSuccess(Request request, String o) {
                    super.onSuccess(request, o);

                    callback.onSuccess(o);

                }

                @Override
                public void onError(Request request, HttpException e) {
                    super.onError(request, e);
                    callback.onFail(e);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        }

    }


    public void sendHeartbeat(Map<String, Object> parms, final APICallback callback) {
        if(parms.containsKey("appkey")){
            parms.remove("appkey");
        }
        // Unlike fetchTimeConfig, this uses getSchemaHostList instead of getConfigSchemaHostList.
        com.calvalio.base.interfaces.RequestHelper.requestWithVerify(parms, SdkCore.getInstance().getHostConfig().getSchemaHostList(), "/app/v2/time/heartbeat", "/app/verify.channel", new DomainTrackingCallback<String>() {
            @Override
            public void onSuccess(Request request, String o) {
                super.onSuccess(request, o);
                callback.onSuccess(o);
            }

            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                callback.onFail(e);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
