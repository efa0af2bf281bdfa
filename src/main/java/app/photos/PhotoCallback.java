/*
 * Callback that receives a SavedPhoto through its single method.
 */
package app.photos;

import com.renravik.drivers.questions.model.SavedPhoto;

public interface PhotoCallback {
  void onPhotoSaved(SavedPhoto savedPhoto);
}
