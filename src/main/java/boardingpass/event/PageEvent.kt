package boardingpass.event

/**
 * Page [page] (1-based) of the onboarding was shown.
 */
class PageEvent(page: Int) : BoardingPassEvent("boarding_pass_page", mapOf("page" to page.toString()))
