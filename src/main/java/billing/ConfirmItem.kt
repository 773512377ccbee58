package billing

/** A billing confirmation: the service it belongs to and its purchase token. */
class ConfirmItem(var serviceId: String?, var token: String?)
