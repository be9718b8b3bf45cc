/*
 * Lazily creates one process-wide tracker built on the application context. bind and unbind turn
 * their arguments into a ServiceKey and pass it to the subclass hooks doBind and doUnbind.
 * ServiceKey identifies a target service by action, package and flags, and it can build the Intent
 * that reaches that service. Its equals and hashCode cover all fields, so keys can be compared or
 * used in hashed collections.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public abstract class ConnectionTracker {
  /**
   * Guards creation of instance so that concurrent first calls build only one tracker.
   */
  private static final Object lock = new Object();
  private static ConnectionTracker instance;

  public static ConnectionTracker getInstance(Context context)
  {
    synchronized (lock) {
      if (instance == null)
      {
        // Uses the application context so the singleton doesn't keep the caller's Activity or
        // Service context alive.
        instance = new ConnectionTrackerImpl(context.getApplicationContext());
      }
    }

    // Read outside the lock; once set, the field is never reassigned, so every caller gets the
    // same object.
    return instance;
  }

  protected abstract boolean doBind(ServiceKey serviceKey, ServiceConnection serviceConnection, String tag);

  protected abstract void doUnbind(ServiceKey serviceKey, ServiceConnection serviceConnection, String tag);

  public boolean bind(String action, String packageName, int flags, ServiceConnection serviceConnection, String tag)
  {
    // A new key is built on every call, but equal arguments give equal keys, so bind and unbind
    // with the same action, package and flags refer to the same target.
    ServiceKey key = new ServiceKey(action, packageName, flags);

    return doBind(key, serviceConnection, tag);
  }

  public void unbind(String action, String packageName, int flags, ServiceConnection serviceConnection, String tag) {
    ServiceKey key = new ServiceKey(action, packageName, flags);
    doUnbind(key, serviceConnection, tag);
  }

  public static final class ServiceKey
  {
    private final String action;
    private final ComponentName componentName;
    private final String packageName;
    private final int flags;

    public ServiceKey(String action, String packageName, int flags)
    {
      // Both values must be non-null, so a key built here always has an action and a null
      // componentName.
      this.action = ContextValidator.checkNotNull(action);
      this.packageName = ContextValidator.checkNotNull(packageName);
      componentName = null;
      this.flags = flags;
    }

    /**
     * When an action is set, the Intent is implicit but restricted to packageName; the context
     * argument is not used.
     */
    public final Intent toIntent(Context context) {
      if (this.action != null) {
        return new Intent(this.action).setPackage(this.packageName);
      }
      return new Intent().setComponent(this.componentName);
    }

    public final String getPackageName()
    {
      return this.packageName;
    }

    public final ComponentName getComponentName()
    {
      return this.componentName;
    }

    public final int getFlags()
    {
      return this.flags;
    }

    @Override
    public final boolean equals(Object o)
    {
      if (this == o) {
        return true;
      }
      if (!(o instanceof ServiceKey)) {
        return false;
      }
      ServiceKey other = (ServiceKey)o;

      return (ObjectUtils.equal(this.action, other.action)) && (ObjectUtils.equal(this.packageName, other.packageName)) && (ObjectUtils.equal(this.componentName, other.componentName)) && (this.flags == other.flags);
    }

    @Override
    public final int hashCode() {
      // Hashes the same four fields that equals compares, which keeps the equals/hashCode
      // contract.
      return ObjectUtils.hash(new Object[] { this.action, this.packageName, this.componentName, Integer.valueOf(this.flags) });
    }

    @Override
    public final String toString() {
      if (this.action == null) {
        return this.componentName.flattenToString();
      }
      return this.action;
    }
  }
}
