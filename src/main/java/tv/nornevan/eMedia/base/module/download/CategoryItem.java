/*
 * Observable wrapper around one SectionGenreItemBean, the section that CategoryDownloader
 * downloads through getSection.
 */
package tv.nornevan.eMedia.base.module.download;

import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class CategoryItem extends android.databinding.BaseObservable {

    private SectionGenreItemBean section = null;

    public CategoryItem(SectionGenreItemBean section) {

        this.section = section;
    }

    public SectionGenreItemBean getSection() {

        return section;
    }
}
