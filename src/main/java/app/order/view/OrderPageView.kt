/*
 * Display calls for an order page: empty, error, refreshing and loading states.
 */
package app.order.view

interface OrderPageView {

    fun showEmpty()

    fun showError()

    fun setRefreshing(refresh: Boolean)
    fun hideLoading()
}
