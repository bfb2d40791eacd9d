/*
 * A web screen for connection help: the toolbar title comes from a string resource, and the page
 * URL comes from the update config that UpdateRepository holds.
 */
package com.solnorio.remotecamera.ui.activity.other;

import android.app.Activity;
import android.content.Intent;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.device.repository.UpdateRepository;
import com.solnorio.remotecamera.model.entity.UpdateEntity;

public class ConHelpActivity  extends WebActivity {

    private final static String TAG = "ConHelpActivity";

    public static void startActivity(Activity context) {
        Intent it = new Intent(context, ConHelpActivity.class);
        context.startActivity(it);
    }
    @Override
    String getToolBarTitle() {
        return getString(R.string.connect_help);
    }

    @Override
    String getUrl() {
        UpdateEntity entity = UpdateRepository.getInstance().getUpdateEntity();
        // If no config is held yet, a fetch is requested with false, and this call uses the
        // connect URL of a newly built UpdateEntity instead of waiting for the fetch.
        if (entity == null){
            UpdateRepository.getInstance().fetchUpdateConfig(false);
            entity = new UpdateEntity();
        }
        return entity.getConnectUrl();
    }
}
