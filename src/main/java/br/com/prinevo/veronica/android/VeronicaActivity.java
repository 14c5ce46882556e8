/*
 * Base activity that connects a screen to the Veronica singleton. onCreate builds the DialogView
 * and a weakly held callback, then setup, execute, permission results and start/stop are forwarded
 * along with this activity. Subclasses implement onFinishedUpdate, which the callback calls when
 * the update flow ends. onCreate must run before the other forwards, since they pass view and
 * callback.
 */
package br.com.prinevo.veronica.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import br.com.prinevo.veronica.Veronica;
import br.com.prinevo.veronica.model.Constants;
import br.com.prinevo.veronica.view.DialogView;

import java.lang.ref.WeakReference;

public abstract class VeronicaActivity extends AppCompatActivity {

  Veronica.Callback callback;
  DialogView view;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.view = new DialogView();
    this.callback = new VeronicaCallback(this);
  }

  public void setup(Veronica.SetupBuilder settings) {
    Veronica.getInstance(this).setup(settings);
  }

  public void execute() {
    Veronica.getInstance(this).execute(this, callback, view);
  }

  public void execute(Veronica.SetupBuilder setupBuilder) {
    Veronica.getInstance(this).setupAndExecute(this, setupBuilder, callback, view);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the permission-settings screen's result resumes the flow; other request codes are
    // ignored.
    if(requestCode == Constants.REQUEST_CODE_PERMISSION_CONFIGURATION) {
      Veronica.getInstance(this).executeOnPermission(this, callback, view);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Unlike onActivityResult, every request code resumes the flow here.
    Veronica.getInstance(this).executeOnPermission(this, callback, view);
  }

  @Override
  protected void onStart() {
    super.onStart();

    Veronica.getInstance(this).onStart(this, view);
  }

  @Override
  protected void onStop() {
    super.onStop();
    Veronica.getInstance(this).onStop(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Removes the dialog when the screen pauses, so it is not left attached to a paused activity.
    this.view.dismissAndRemove();
  }

  public static class VeronicaCallback implements Veronica.Callback {

    /**
     * Weak, so holding this callback does not keep a finished activity alive; onFinished is
     * skipped once the activity has been collected.
     */
    private WeakReference<VeronicaActivity> wrapper;

    public VeronicaCallback(VeronicaActivity activity) {
      wrapper = new WeakReference<>(activity);
    }

    @Override
    public void onFinished() {
      if(wrapper.get() != null) {
        wrapper.get().onFinishedUpdate();
      }
    }
  }

  public abstract void onFinishedUpdate();
}
