package control

import com.galmebex.ccstore.MainActivity

/**
 * The main screen's controller, published as app.mainController once the start-up has bound the
 * activity's views; it holds the activity it serves.
 */
class MainController(val activity: MainActivity)
