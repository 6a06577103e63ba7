package panel

/**
 * Listener of the home panel loader (app.panelManager.listener); handlePanelAction resets it to
 * an empty one after each request.
 */
interface PanelListener
