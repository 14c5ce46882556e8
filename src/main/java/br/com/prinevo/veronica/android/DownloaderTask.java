/*
 * Runs an update download on a new background thread. start serializes the UpdateData to JSON
 * inside an Intent's extras, optionally with a periodic flag, and passes that Intent to a new
 * DownloaderTask run on its own Thread. run gives the thread a Looper, rebuilds the UpdateData
 * from the JSON, wires a DownloaderServiceImpl from the application context and calls download. It
 * then enters the Looper's message loop.
 */
package br.com.prinevo.veronica.android;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import br.com.prinevo.veronica.model.UpdateData;
import br.com.prinevo.veronica.repository.impl.ApkRepositoryImpl;
import br.com.prinevo.veronica.repository.impl.GsonConverter;
import br.com.prinevo.veronica.repository.impl.SharedPreferenceRepository;
import br.com.prinevo.veronica.repository.impl.UpdateDataRepositoryImpl;
import br.com.prinevo.veronica.service.impl.CrashlyticsErrorReporter;
import br.com.prinevo.veronica.service.impl.DownloaderServiceImpl;

import com.google.gson.Gson;

public class DownloaderTask implements Runnable{

  private Intent intent;
  private Context context;

  public DownloaderTask(Intent intent, Context context) {
    this.intent = intent;
    this.context = context;
  }

  public static void start(Context context, UpdateData updateData) {

    Logger.d("Calling Service Start");
    // The Intent serves only as a carrier for extras; it is handed to the Runnable directly, not
    // sent to the system.
    Intent serviceIntent = new Intent(context, DownloaderTask.class);
    serviceIntent.putExtra("br.com.prinevo.veronica.EXTRA_UPDATE_DATA_JSON", new Gson().toJson(updateData));
    Runnable serviceRunnable = new DownloaderTask(serviceIntent, context);
    new Thread(serviceRunnable).start();
  }

  public static void start(Context context, UpdateData updateData, boolean isPeriodic) {

    Logger.d("Calling Service Start");
    Intent serviceIntent = new Intent(context, DownloaderTask.class);
    serviceIntent.putExtra("br.com.prinevo.veronica.EXTRA_UPDATE_DATA_JSON", new Gson().toJson(updateData));
    // Without this extra, run reads the periodic flag as false, which is what the two-argument
    // start gives.
    serviceIntent.putExtra("br.com.prinevo.veronica.EXTRA_RESET_COUNT_BOOLEAN", isPeriodic);
    Runnable serviceRunnable = new DownloaderTask(serviceIntent, context);
    new Thread(serviceRunnable).start();

  }

  @Override
  public void run() {

    // Prepare a Looper so this thread can process messages
    Looper.prepare();
    Logger.d("Service Started!");

    boolean isPeriodic = intent.getBooleanExtra("br.com.prinevo.veronica.EXTRA_RESET_COUNT_BOOLEAN", false);

    DownloaderServiceImpl downloaderService;

    if(intent != null && intent.hasExtra("br.com.prinevo.veronica.EXTRA_UPDATE_DATA_JSON")) {
      String updateDataJson = intent.getStringExtra("br.com.prinevo.veronica.EXTRA_UPDATE_DATA_JSON");
      // Round-trips through JSON, so the Intent carries a plain string rather than the object.
      UpdateData updateData = new GsonConverter().fromJson(UpdateData.class, updateDataJson);

      downloaderService = new DownloaderServiceImpl(
          new ApkRepositoryImpl(context.getApplicationContext()),
          new UpdateDataRepositoryImpl(
              new GsonConverter(),
              new SharedPreferenceRepository(context.getApplicationContext())
          ),
          new CrashlyticsErrorReporter(context.getApplicationContext())
      );

      downloaderService.download(updateData, isPeriodic);
    }

    // Blocks, dispatching messages posted to this thread's Looper, until that Looper is quit; the
    // thread stays alive until then.
    Looper.loop();

  }
}
