/*
 * Builder that collects extras into an Intent aimed at one Activity class and starts it from the
 * stored context. Add extras first and call launch last; addTextExtra and addStringExtra put the
 * same String extra.
 */
package tv.nornevan.crypto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentLauncher
{
  private final Context context ;
  private final Intent intent ;

  public IntentLauncher(Context context, Class<? extends Activity> intentClazz)
  {
    this.context = context ;
    this.intent = new Intent(context, intentClazz) ;
  }

  public IntentLauncher addTextExtra(String key, String value)
  {
    intent.putExtra(key, value) ;
    return this ;
  }

  public IntentLauncher addStringExtra(String key, String value)
  {
    intent.putExtra(key, value) ;
    return this ;
  }

  public IntentLauncher addBooleanExtra(String key, boolean value)
  {
    intent.putExtra(key, value) ;
    return this ;
  }


  public void launch()
  {
    context.startActivity(intent) ;
  }
}
