/*
 * Callback the language dialog expects: onFilterOk receives the comma-joined selected ids, and
 * onCancel receives the cancel tap.
 */
package yw.wemet.ngageapp.model;

import yw.wemet.ngageapp.recent_section.Dialog.BaseDialogClicked;

public abstract interface OnLangDialogClicked extends BaseDialogClicked
{
  public abstract void onFilterOk(String paramString);

  public abstract void onCancel();
}
