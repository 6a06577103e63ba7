package support

import com.galmebex.ccstore.MainActivity

/**
 * Support object of the main screen, published as app.mainSupport beside app.mainController; it
 * holds the activity it serves.
 */
class MainSupport(val activity: MainActivity)
