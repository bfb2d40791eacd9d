/*
 * Help screen on top of WebActivity: shows the user_help title and loads the help URL taken from
 * the repository's cached update entity, requesting a new config fetch when none is cached.
 */
package com.solnorio.remotecamera.ui.activity.other;

import android.app.Activity;
import android.content.Intent;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.device.repository.UpdateRepository;
import com.solnorio.remotecamera.model.entity.UpdateEntity;

public class HelpActivity extends WebActivity {

  public static void startActivity(Activity activity) {
    Intent starter = new Intent(activity, HelpActivity.class);
    activity.startActivity(starter);
  }

  @Override
  String getToolBarTitle() {
    return getString(R.string.user_help);
  }

  @Override
  String getUrl() {
    // With no cached entity a new UpdateEntity supplies the URL; sendWebUrl skips a null URL, and
    // each resume, refresh or error tap calls getUrl again.
    UpdateEntity updateEntity = UpdateRepository.getInstance().getUpdateEntity();
    if (updateEntity == null) {
      // 网络数据有问题 重新获取
      UpdateRepository.getInstance().fetchUpdateConfig(false);
      updateEntity = new UpdateEntity();
    }
    return updateEntity.getHelpUrl();
  }
}
