package app.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public abstract class AppCompatBaseActivity extends AppCompatActivity {
}
