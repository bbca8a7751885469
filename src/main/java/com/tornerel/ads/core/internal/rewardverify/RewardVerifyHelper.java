/*
 * Requests a reward-verification token from the ad server for a single impression. The ad's
 * line-item details, the interaction type and a ref value go into a JSON body, common params are
 * appended, and the body is encrypted. Once SdkCore supplies the server config, the encrypted body
 * is POSTed to the base URL plus a fixed path. A 200 response has its data field decrypted with
 * the app id and its token handed to the callback. Failure paths report an empty token instead of
 * skipping the callback, so the caller can tell results apart by the impression id.
 */
package com.tornerel.ads.core.internal.rewardverify;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.http.HttpHelper;
import com.tornerel.ads.core.internal.adconfig.model.ServerConfig;
import com.tornerel.ads.core.internal.adconfig.model.NetworkLineItem;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.utils.CipherUtil;
import com.tornerel.ads.core.internal.utils.ByteUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RewardVerifyHelper {

    /**
     * Receives the impression id passed to requestToken plus the token, or an empty string when no
     * token was obtained.
     */
    public interface TokenCallback {
        void onResult(String torneRelImpId, String jsonString);
    }

    public static void requestToken(
            Context context,
            NetworkLineItem networkLineItem,
            SecondaryLineItem secondaryLineItem,
            String torneRelImpId,
            AdContentInfo.InteractionType adType,
            @NonNull TokenCallback callback
    ) {
        try {
            JSONObject body = new JSONObject();
            // Primary line-item fields are optional; a null item leaves them out.
            if (networkLineItem != null) {
                body.put("", networkLineItem.getNetwork().getNetworkId());
                body.put("", networkLineItem.getLineItemId());
                body.put("nwad", networkLineItem.getNetworkAdUnitId());
            }

            // Mediation fields are filled only when the ad came through a secondary line item, and
            // its network id only when that network is known.
            if (secondaryLineItem != null) {
                body.put("mobrain_ecpm", secondaryLineItem.geteCPM());
                Network network = secondaryLineItem.getNetwork();
                if (network != null) {
                    body.put("mobrain_nw", network.getNetworkId());
                }
                body.put("mobrain_nwad", secondaryLineItem.getAdUnitId());
            }

            // A null adType is sent as the UNKNOWN interaction type's id.
            body.put("", adType != null ? adType.getId() : AdContentInfo.InteractionType.UNKNOWN.getId());
            body.put("ref", FileProvider.getRef());

            ConfigRequest.appendCommonParams(context, body);

            // log discards its input, so the body is not written out.
            log("body: " + body);

            Map<String, String> headers = new HashMap<>();
            headers.put("Accept-Encoding", "gzip");
            headers.put("", "");
            // Serialized and encrypted before the async config lookup, so the listener below
            // captures ready bytes.
            byte[] bodyBytes = ByteUtil.toBytes(body.toString(), "UTF-8");
            byte[] encryptedBytes = CipherUtil.encrypt(bodyBytes, "", "");

            ((SdkCore) TorneRelAds.getDefault()).getGlobal(new SdkCore.GetGlobalListener() {
                @Override
                public void onGlobal(Object global) {
                    // concat inserts no separator, so the configured base URL must end with "/"
                    // for this path to be well formed.
                    String url = ((ServerConfig) global).getBaseUrl().concat("v3/ska/source");

                    log("url: " + url);

                    HttpHelper.post(url, headers, encryptedBytes, 15, new HttpHelper.Callback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                log("onSuccess: " + result);
                                // 结果不为空
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject root = new JSONObject(result);
                                    // optInt gives 0 for a missing or non-numeric code, which is
                                    // handled as a non-200 response.
                                    int code = root.optInt("code");
                                    // 服务端返回成功
                                    if (code == 200) {
                                        // 解密数据
                                        String data = root.optString("data");
                                        // The payload is decrypted with the app id as key; an
                                        // empty result counts as a failure.
                                        String decodedData = CipherUtil.decrypt(data, TorneRelAds.getDefault().getAppId());
                                        // 解析数据
                                        if (!TextUtils.isEmpty(decodedData)) {
                                            JSONObject jsonObject = new JSONObject(decodedData);
                                            // optString returns an empty string when token is
                                            // absent, so even this success path can deliver an
                                            // empty token.
                                            String token = jsonObject.optString("token");
                                            // 返回请求结果
                                            callback.onResult(torneRelImpId, token);
                                            // Returns so that the fallback below does not send a
                                            // second result.
                                            return;
                                        } else {
                                            LogUtil.d("RewardVerifyHelper", "onSuccess decodedData is empty");
                                        }
                                    } else {
                                        LogUtil.d("RewardVerifyHelper", "onSuccess code is: " + code);
                                    }
                                } else {
                                    LogUtil.d("RewardVerifyHelper", "onSuccess but result is empty");
                                }
                            } catch (Exception | Error e) {
                                // Malformed JSON or a decrypt failure lands here and then falls
                                // through to the empty-token fallback.
                                e.printStackTrace();
                            }
                            // 所有错误都走到这里，返回空字符串
                            sendEmptyToken();
                        }

                        @Override
                        public void onFail(int errorCode) {
                            LogUtil.e("RewardVerifyHelper", "onFail: " + errorCode);
                            sendEmptyToken();
                        }

                        private void sendEmptyToken() {
                            callback.onResult(torneRelImpId, "");
                        }
                    });
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
            // Failures while building or encrypting the body report an empty token at once, on the
            // caller's thread.
            callback.onResult(torneRelImpId, "");
        }
    }

    // Debug output is disabled.
    private static void log(String text) {
    }
}
