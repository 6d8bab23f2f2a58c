/*
 * Shared base for the module's screens; it declares nothing beyond AppCompatActivity.
 */
package velnenix.com.flyy.views;

import androidx.appcompat.app.AppCompatActivity;

public class FlyyBaseActivity extends AppCompatActivity {
}
