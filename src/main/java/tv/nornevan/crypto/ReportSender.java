/*
 * Sends play-time and response reports for a content item. Each report builds a URL from a link on
 * the item bean, the reported value and the section id and page title from HomeConfig. It posts
 * that URL through a Retrofit client without waiting; outcomes are only logged. Also maps a player
 * error description back to its error code.
 */
package tv.nornevan.crypto;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tv.nornevan.network.RetrofitFactory;
import tv.nornevan.network.api.VideoApi;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.ui.util.Logger;

import java.util.HashMap;
import java.util.Map;

import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class ReportSender
{
  // Reverse lookup: returns the error code whose description matches, or an empty string.
  public static String findErrorCode(String desc) {
    // The map is rebuilt on every call; descriptions are distinct, so at most one entry can match.
    HashMap<String, String> descriptionsByCode = new HashMap<>();

    descriptionsByCode.put("ME60100", "TYPE_SOURCE");
    descriptionsByCode.put("ME60101", "TYPE_RENDERER");
    descriptionsByCode.put("ME60102", "TYPE_UNEXPECTED");
    descriptionsByCode.put("ME60103", "Unknown issue");
    descriptionsByCode.put("ME60104", "InitializationFailure");
    descriptionsByCode.put("ME60105", "EMBEDDING_DISABLED");
    descriptionsByCode.put("ME60106", "BLOCKED_FOR_APP");
    descriptionsByCode.put("ME60107", "NOT_PLAYABLE");
    descriptionsByCode.put("ME60108", "NETWORK_ERROR");
    descriptionsByCode.put("ME60109", "UNAUTHORIZED_OVERLAY");
    descriptionsByCode.put("ME60110", "PLAYER_VIEW_TOO_SMALL");
    descriptionsByCode.put("ME60111", "PLAYER_VIEW_NOT_VISIBLE");
    descriptionsByCode.put("ME60112", "EMPTY_PLAYLIST");
    descriptionsByCode.put("ME60113", "AUTOPLAY_DISABLED");
    descriptionsByCode.put("ME60114", "USER_DECLINED_RESTRICTED_CONTENT");
    descriptionsByCode.put("ME60115", "USER_DECLINED_HIGH_BANDWIDTH");
    descriptionsByCode.put("ME60116", "UNEXPECTED_SERVICE_DISCONNECTION");
    descriptionsByCode.put("ME60117", "INTERNAL_ERROR");
    // "UNKNOWN" is not in the map and is handled first, returning "ME60116".
    if ("UNKNOWN".equals(desc)) {
      return "ME60116";
    }

    // Linear scan over values, e.g. "NETWORK_ERROR" returns "ME60108"; a null or unmatched desc
    // returns "".
    for (Map.Entry<String, String> entry : descriptionsByCode.entrySet()) {
      if (entry.getValue().equals(desc)) {
        Logger.log("entry.getKey()" + entry.getKey());

        return entry.getKey();
      }
    }
    return "";
  }

  public static void reportPlayTime(SectionGenreItemBean itemBean, long playTime)
  {
    // Nothing is sent when the item has no play-time link; itemBean itself must be non-null.
    if (!TextUtils.isEmpty(itemBean.getPlay_time()))
    {
      // E.g. link "L", playTime 1200, section "s1", title "Home" gives "L/1200/s1/Home"; the parts
      // are joined without encoding.
      String url = itemBean.getPlay_time() + "/" +
              playTime + "/" + HomeConfig.getInstance().getSectionId() + "/" + HomeConfig.getInstance().getPageTitle();

      RetrofitFactory.createClient("https://www.google.co.in/")
          .create(VideoApi.class).postUrl(url)
          .enqueue(new Callback() {
            @Override
            public void onResponse(Call apiCall, Response apiResponse)
            {
              Logger.log("Response " + apiResponse.code());
            }

            @Override
            public void onFailure(Call apiCall, Throwable throwable)
            {
              Logger.log("Response " + throwable.getMessage());
              // Failures are only logged and the call cancelled; the report is not retried.
              apiCall.cancel();
            }
          });
    }
  }

  public static void reportResponse(SectionGenreItemBean itemBean, String data)
  {
    if (!TextUtils.isEmpty(itemBean.getResponse_link()))
    {
      // The looked-up code is only logged; the URL carries the raw description.
      Logger.log("entry.getKey()" + findErrorCode(data));

      // data must be non-null here because trim() is called on it, even though findErrorCode
      // accepts null.
      String url = itemBean.getResponse_link() + "/" +
              data.trim() + "/" + HomeConfig.getInstance().getSectionId() + "/" + HomeConfig.getInstance().getPageTitle();

      RetrofitFactory.createClient("https://www.google.co.in/")
          .create(VideoApi.class).postUrl(url)
          .enqueue(new Callback() {
            @Override
            public void onResponse(Call apiCall, Response apiResponse)
            {

              Logger.log("Response " + apiResponse.code());
            }

            @Override
            public void onFailure(Call apiCall, Throwable throwable)
            {
              Logger.log("Response " + throwable.getMessage());
              apiCall.cancel();
            }
          });
    }
  }
}
