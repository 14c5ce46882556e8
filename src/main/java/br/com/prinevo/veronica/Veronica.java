/*
 * Acts as the library's single entry point: a lazily created singleton wires repositories for
 * update data, version data, APKs, messages and permissions into a SetupService and an
 * ExecutorService, then forwards calls to them. setup passes an UpdateData built by SetupBuilder
 * to the setup service, and the execute variants, the permission hook and the lifecycle hooks hand
 * the activity, callback and DialogView to the executor. Each forwarding call catches any
 * Exception and sends it to the error reporter. The ones taking a Callback also call onFinished,
 * so the host is not left waiting.
 */
package br.com.prinevo.veronica;

import android.app.Activity;
import android.content.Context;

import br.com.prinevo.veronica.android.Logger;
import br.com.prinevo.veronica.model.UpdateData;
import br.com.prinevo.veronica.presenter.ExecutorService;
import br.com.prinevo.veronica.presenter.impl.ExecutorServiceImpl;
import br.com.prinevo.veronica.repository.impl.ApkRepositoryImpl;
import br.com.prinevo.veronica.repository.impl.GsonConverter;
import br.com.prinevo.veronica.repository.impl.MessageRepositoryImpl;
import br.com.prinevo.veronica.repository.impl.PermissionRepositoryImpl;
import br.com.prinevo.veronica.repository.impl.SharedPreferenceRepository;
import br.com.prinevo.veronica.repository.impl.UpdateDataRepositoryImpl;
import br.com.prinevo.veronica.repository.impl.VersionDataRepositoryImpl;
import br.com.prinevo.veronica.service.ErrorReporter;
import br.com.prinevo.veronica.service.SetupService;
import br.com.prinevo.veronica.service.impl.CrashlyticsErrorReporter;
import br.com.prinevo.veronica.service.impl.SetupServiceImpl;
import br.com.prinevo.veronica.view.DialogView;

import java.lang.ref.WeakReference;

public class Veronica {

  private static final String TAG = Veronica.class.getName();
  /**
   * Held weakly, so the singleton does not keep the first caller's context alive; execute() checks
   * whether it has been collected before using it.
   */
  private WeakReference<Context> mContext;

  /**
   * Created on the first getInstance call and cleared again by shutdown.
   */
  private static Veronica instance;
  private SetupService setupService;
  private ExecutorService executorService;
  private ErrorReporter errorReporter;

  private Veronica(Context context) {

    mContext = new WeakReference<>(context);
    GsonConverter converter = new GsonConverter();
    SharedPreferenceRepository sharedPreferenceRepository = new SharedPreferenceRepository(context);

    ApkRepositoryImpl apkRepository = new ApkRepositoryImpl(context);
    CrashlyticsErrorReporter crashlyticsErrorReporter = new CrashlyticsErrorReporter(context);
    MessageRepositoryImpl messageRepository = new MessageRepositoryImpl(context);
    VersionDataRepositoryImpl versionDataRepository = new VersionDataRepositoryImpl(context);
    PermissionRepositoryImpl permissionRepository = new PermissionRepositoryImpl(context, sharedPreferenceRepository);
    UpdateDataRepositoryImpl updateDataRepository = new UpdateDataRepositoryImpl(converter, sharedPreferenceRepository);

    // A second reporter instance, separate from the one given to SetupServiceImpl, used by this
    // class's catch blocks.
    this.errorReporter = new CrashlyticsErrorReporter(context);
    this.setupService =  new SetupServiceImpl(
        updateDataRepository,
        versionDataRepository,
        apkRepository,
        crashlyticsErrorReporter);
    this.executorService = new ExecutorServiceImpl(
        updateDataRepository,
        permissionRepository,
        apkRepository,
        messageRepository
    );
  }

  /**
   * Synchronized so that concurrent first calls build one instance. The context is used only when
   * building, so later calls ignore their argument.
   */
  public static synchronized Veronica getInstance(Context context) {

    return instance == null
        ? (instance = new Veronica(context))
        : instance;
  }

  public void setup(SetupBuilder setupBuilder) {

    try {
      // A false result only skips the log line below.
      if(setupService.setup(setupBuilder.build())) {
        Logger.d("Veronica Settings done.");
      }
    }catch(Exception e) {
      errorReporter.sendError("Error on setup", e);
    }
  }

  public void execute() {

    try {

      // If the context was garbage-collected, the run is reported and abandoned instead of passing
      // null to the executor.
      if(mContext.get() == null) {

        errorReporter.sendError("Veronica has lost context");
        return;
      }
      executorService.execute(mContext.get());
    }catch(Exception e) {
      errorReporter.sendError("Error on Execute", e);
    }
  }

  public void execute(Activity activity, Callback callback, DialogView view) {

    try {
      executorService.execute(activity, callback, view);
    }catch(Exception e) {
      errorReporter.sendError("Error on Execute", e);
      // Tells the host the flow is over even though it failed, so the host can continue.
      callback.onFinished();
    }
  }

  public void executeOnPermission(Activity activity, Callback callback, DialogView view) {

    try {
      executorService.executePermission(activity, callback, view);
    } catch(Exception e) {
      errorReporter.sendError("Error on executeOnPermission", e);
      callback.onFinished();
    }
  }

  public void setupAndExecute(Activity activity, SetupBuilder setupBuilder, Callback callback, DialogView dialogView) {

    try {
      // Execution below runs whether this returns true or false; only an exception skips it.
      if(setupService.setup(setupBuilder.build())) {
        Logger.d("Veronica Settings done.");
      }
      executorService.execute(activity, callback, dialogView);
    }catch (Exception e) {
      errorReporter.sendError("Error on setupAndExecute", e);
      callback.onFinished();
    }
  }

  /**
   * Drops the singleton so the next getInstance builds new services from its context; this
   * object's own services are left null.
   */
  public void shutdown() {

    setupService = null;
    executorService = null;
    errorReporter = null;
    instance = null;
  }

  /**
   * Swaps the setup service used by setup and setupAndExecute; the executor keeps the update
   * repository wired in the constructor.
   */
  public void inject(SetupService setupService) {
    this.setupService = setupService;
  }

  public void onStart(Activity activity, DialogView dialogView) {

    try {
      executorService.onActivityStart(activity, dialogView);
    } catch(Exception e) {

      errorReporter.sendError("Error on onStart", e);
    }
  }

  public void onStop(Activity activity) {

    try {
      executorService.onActivityStop(activity);
    }catch(Exception e) {
      errorReporter.sendError("Error on onStop", e);
    }
  }

  public interface Callback {
    void onFinished();
  }


  /**
   * Collects update fields fluently; unset strings stay null and unset ints stay 0.
   */
  public static class SetupBuilder {

    private String updateType;
    private String fileURL;
    private String fileMD5;
    private String message;
    private int versionCode;
    private int contentLength;

    public SetupBuilder withType(String value) {
      this.updateType = value;
      return this;
    }

    public SetupBuilder withURL(String value) {
      this.fileURL = value;
      return this;
    }

    public SetupBuilder withMD5(String value) {
      this.fileMD5 = value;
      return this;
    }

    public SetupBuilder withMessage(String value) {
      this.message = value;
      return this;
    }

    public SetupBuilder withVersionCode(int value) {
      this.versionCode = value;
      return this;
    }

    public SetupBuilder withContentLength(int value) {
      this.contentLength = value;
      return this;
    }

    /**
     * UpdateData takes the message before the URL and MD5, unlike the order of the builder's
     * fields.
     */
    public UpdateData build() {
      return new UpdateData(this.updateType,
          this.message,
          this.fileURL,
          this.fileMD5,
          this.versionCode,
          this.contentLength);
    }
  }

}
