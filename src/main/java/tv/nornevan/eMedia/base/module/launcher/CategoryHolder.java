/*
 * Wraps one channel model so it can be passed to the launcher's selection and detail handlers.
 */
package tv.nornevan.eMedia.base.module.launcher;

import tv.nornevan.eMedia.api.model.xml.ChannelModel;

public class CategoryHolder {

  private ChannelModel category = null;

  public CategoryHolder(final ChannelModel category) {
    this.category = category;
  }

  public ChannelModel getCategory() {
    return category;
  }

}
