/*
 * Binds an XML program guide for Simple XML. The xml root holds a program_listings list, each
 * listing holds a date and a list of programs, and each program holds its start and end times,
 * title, info and image. Parsing fills the fields directly, and the setters let code build or
 * change the tree by hand. The time getters do not return the stored text as it is; they pass it
 * through DateUtils.to12Hour on each read.
 */
package tv.nornevan.model.epg;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import tv.nornevan.format.DateUtils;

@Root(name = "xml", strict = false)
public class ChannelEPGModel {
    /**
     * No required flag is given, so under Simple XML's default this list is mandatory and parsing
     * fails if program_listings is absent.
     */
    @ElementList
    private List<ProgramListingBean> program_listings;

    public List<ProgramListingBean> getProgram_listings() {
        return program_listings;
    }

    public void setProgram_listings(List<ProgramListingBean> program_listings) {
        this.program_listings = program_listings;
    }

    @Root(name = "program_listing", strict = false)
    public static class ProgramListingBean {
        @Element(required = false, name = "date")
        private String date;
        /**
         * Also mandatory by default, unlike the optional date element.
         */
        @ElementList
        private List<ProgramBean> programs;

        public String getDate() {
            return date;
        }

        public List<ProgramBean> getPrograms() {
            return programs;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setPrograms(List<ProgramBean> programs) {
            this.programs = programs;
        }

        @Root(name = "program", strict = false)
        public static class ProgramBean {
            @Element(required = false, name = "end_time")
            private String end_time;
            @Element(required = false, name = "image")
            private String image;
            @Element(required = false, name = "info")
            private String info;
            @Element(required = false, name = "time")
            private String time;
            @Element(required = false, name = "title")
            private String title;

            /**
             * Converts on every call, so after setEnd_time this getter returns the to12Hour form,
             * not the string that was set.
             */
            public String getEnd_time() {
                return DateUtils.to12Hour(end_time);
            }

            public String getImage() {
                return image;
            }

            public String getInfo() {
                return info;
            }

            /**
             * Same conversion as getEnd_time, applied to the start time.
             */
            public String getTime() {
                return DateUtils.to12Hour(time);
            }

            public String getTitle() {
                return title;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
