/*
 * Subclass of NetworkManagerException that adds no fields or constructors of its own.
 */
package com.telverix.functionalframework.businesslayer.service.exception;

public class InvalidClientException extends NetworkManagerException {}
