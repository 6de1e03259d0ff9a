package com.obsalio;

/**
 * Body of a successful backend answer; requests whose answer carries data name a subclass.
 */
class ResponseBase {
}
