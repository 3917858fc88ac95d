/*
 * Holds a single preferred-content string behind a plain getter and setter, with no other logic.
 */
package tv.nornevan.model;

public class Preferred_Content {

    private String preferred_content;

    public String getPreferred_content() {
        return preferred_content;
    }

    public void setPreferred_content(String preferred_content) {
        this.preferred_content = preferred_content;
    }
}
