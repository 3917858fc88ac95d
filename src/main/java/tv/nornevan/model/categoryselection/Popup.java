/*
 * Holds a popup's type, message and button labels, parsed from XML with Simple and carried between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor move the same three
 * fields in the same order. The nested button type follows the same pattern for its single text
 * field. When parsing XML, type and message default to empty strings, while the button list has no
 * default.
 */
package tv.nornevan.model.categoryselection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "popup", strict = false)
public class Popup implements Parcelable {


    @Element(name = "type", required = false)
    private String type = "";
    @Element(name = "message", required = false)
    private String message = "";
    /**
     * Each child of buttons is read as a ButtonBean, whose root name is button. The list is null
     * when the buttons element is absent.
     */
    @ElementList(name = "buttons", required = false)
    private List<ButtonBean> buttons;

    public Popup() {
    }


    /**
     * A null button list written by writeTypedList reads back as null through
     * createTypedArrayList. Type and message can also arrive as null if they were null when
     * written.
     */
    protected Popup(Parcel in) {
        type = in.readString();
        message = in.readString();
        buttons = in.createTypedArrayList(ButtonBean.CREATOR);
    }

    public static final Creator<Popup> CREATOR = new Creator<Popup>() {
        @Override
        public Popup createFromParcel(Parcel in) {
            return new Popup(in);
        }

        @Override
        public Popup[] newArray(int size) {
            return new Popup[size];
        }
    };

    public List<ButtonBean> getButtons() {
        return buttons;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }


    public void setButtons(List<ButtonBean> buttons) {
        this.buttons = buttons;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(message);
        dest.writeTypedList(buttons);
    }

    /**
     * Each button carries only its label, and the Parcel holds just that one string.
     */
    @Root(name = "button", strict = false)
    public static class ButtonBean implements Parcelable {
        @Element(name = "text", required = false)
        private String text;

        public ButtonBean() {
        }

        protected ButtonBean(Parcel in) {
            text = in.readString();
        }

        public static final Creator<ButtonBean> CREATOR = new Creator<ButtonBean>() {
            @Override
            public ButtonBean createFromParcel(Parcel in) {
                return new ButtonBean(in);
            }

            @Override
            public ButtonBean[] newArray(int size) {
                return new ButtonBean[size];
            }
        };

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
        }
    }
}
