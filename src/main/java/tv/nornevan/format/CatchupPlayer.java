/*
 * Builds a time-limited, token-signed URL for a recorded catch-up broadcast and hands it to
 * MediaHelper to play. playCatchup returns at once; a background thread fetches the device's
 * public IP from a check page, computes an expiry, makes an MD5 token over the path, expiry, IP
 * and a secret, and names the recording file from the channel, the UTC calendar date and the GMT
 * start hour and minute. The URL is stored on the passed item before playback starts, and failures
 * inside the thread are only printed.
 */
package tv.nornevan.format;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import tv.nornevan.R;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.ui.util.Decryptor;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.vod.MovieDetailFragment;

public class CatchupPlayer {

    public void playCatchup(final Context activity, final SectionGenreItemBean catchupItem, final String channelTitle, final String date, final String startTime) {
        try {
            // Whitespace is removed, so a title such as "News One" becomes "NewsOne", used as both
            // folder and file prefix.
            final String channelId = channelTitle.replaceAll("\\s+", "");


            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String checkIpUrl = activity.getString(R.string.checkip_url);

                        // public IP of the device as shown by the check page
                        String ip = org.jsoup.Jsoup.connect(checkIpUrl).get().getElementById("yourip").select("h1").first().select("span").text();

                        Date startDate = new Date();
                        long epochTimeMilliseconds = startDate.getTime();
                        long epochTimeSeconds = epochTimeMilliseconds / 1000;

                        // link stays valid for six hours
                        long ttl = epochTimeSeconds + 21600;


                        // The token is the MD5 hex of the path and parameters with the secret
                        // appended; query below repeats ttl, ip and l with the same values and
                        // puts the token where the secret was.
                        String stringToEncrypt = "/rec88/" + channelId + "/" + "?ttl=" + ttl + "&ip=" + ip + "&l=0" + "&pass=" + "YOUR_CATCHUP_SECRET";
                        String token = Decryptor.md5Hex(stringToEncrypt).toString();

                        String query = "ttl=" + ttl + "&ip=" + ip + "&l=0" + "&token=" + token;
                        String filePrefix = channelId;
                        String channelName = channelId;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy");
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String time = startTime;
                        Logger.log("TIME************** " + time +"  "+ date);
                        // The date must match MMMM dd,yyyy and is read as UTC midnight, so the
                        // day, month and year taken from cal do not shift with the device zone. A
                        // mismatch throws ParseException, caught below, and nothing plays.
                        Date recordingDate = dateFormat.parse(date);
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                        cal.setTime(recordingDate);
                        // toGmt reads a 12-hour time in the device zone and returns it in GMT as
                        // H:mm; in a zone two hours ahead of GMT, "08:30 PM" becomes "18:30",
                        // giving hour "18" and minute "30". Hours before 10 have no leading zero.
                        time = DateUtils.toGmt(time);

                        String hour = time.substring(0,time.indexOf(":"));
                        String minute = time.substring(time.indexOf(":") + 1);
                        Logger.log("TIME************** " + startTime +"   "+ time +"  "+ hour +"  "+ minute);
                        // The file name is channel_Month_day_year_hour_minute.mp4, with the month
                        // spelled out in US English and the day unpadded, followed by the signed
                        // query.
                        String recordingUrl = activity.getString(R.string.catchup_base) + "rec88/" + channelName + "/" + filePrefix + "_" + String.format(Locale.US, "%tB", cal) + "_" + cal.get(Calendar.DAY_OF_MONTH) + "_" + cal.get(Calendar.YEAR) + "_" + hour + "_" + minute + ".mp4" + "?" + query;
                        System.out.println("url..........." + recordingUrl);

                        catchupItem.setPlayLink_OR_Link(recordingUrl);

                        MovieDetailFragment.playingTrailer = false;

                        MediaHelper.playByType(catchupItem, catchupItem.getType(), catchupItem.getPlayLink_OR_Link(), activity, "screen_catchup");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // The network call and playback start run off the calling thread; the outer catch only
            // sees errors from setting the thread up.
            thread.start();

        } catch (Exception ew) {
            ew.printStackTrace();
            System.out.println("url..........." + ew.getMessage());
        }
        System.out.println("url...........");
    }

}
