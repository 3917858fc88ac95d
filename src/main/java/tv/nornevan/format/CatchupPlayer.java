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
            final String channelId = channelTitle.replaceAll("\\s+", "");


            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String the_url = activity.getString(R.string.checkip_url);

                        // public IP of the device as shown by the check page
                        String ip1 = org.jsoup.Jsoup.connect(the_url).get().getElementById("yourip").select("h1").first().select("span").text();

                        Date startDate = new Date();
                        long epochTimeMilliseconds = startDate.getTime();
                        long epochTimeSeconds = epochTimeMilliseconds / 1000;

                        // link stays valid for six hours
                        long ttl_1 = epochTimeSeconds + 21600;


                        String stringToEncrypt = "/rec88/" + channelId + "/" + "?ttl=" + ttl_1 + "&ip=" + ip1 + "&l=0" + "&pass=" + "YOUR_CATCHUP_SECRET";
                        String encryptedWord = Decryptor.md5Hex(stringToEncrypt).toString();

                        String raw_string3 = "ttl=" + ttl_1 + "&ip=" + ip1 + "&l=0" + "&token=" + encryptedWord;
                        String filePrefix = channelId;
                        String channelName = channelId;
                        SimpleDateFormat format1 = new SimpleDateFormat("MMMM dd,yyyy");
                        format1.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String time = startTime;
                        Logger.log("TIME************** " + time +"  "+ date);
                        Date datecreated = format1.parse(date);
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                        cal.setTime(datecreated);
                        time = DateUtils.toGmt(time);

                        String hour = time.substring(0,time.indexOf(":"));
                        String miute = time.substring(time.indexOf(":") + 1);
                        Logger.log("TIME************** " + startTime +"   "+ time +"  "+ hour +"  "+ miute);
                        String a_data = activity.getString(R.string.catchup_base) + "rec88/" + channelName + "/" + filePrefix + "_" + String.format(Locale.US, "%tB", cal) + "_" + cal.get(Calendar.DAY_OF_MONTH) + "_" + cal.get(Calendar.YEAR) + "_" + hour + "_" + miute + ".mp4" + "?" + raw_string3;
                        System.out.println("url..........." + a_data);

                        catchupItem.setPlayLink_OR_Link(a_data);

                        MovieDetailFragment.playingTrailer = false;

                        MediaHelper.playByType(catchupItem, catchupItem.getType(), catchupItem.getPlayLink_OR_Link(), activity, "screen_catchup");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            thread.start();

        } catch (Exception ew) {
            ew.printStackTrace();
            System.out.println("url..........." + ew.getMessage());
        }
        System.out.println("url...........");
    }

}
