// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

/** The other native ad mapper ClickHandlerCallback takes; same click members as ClickListener. */
interface ClickMapper extends ClickListener {
}
