/*
 * Empty class: it declares no fields and no methods.
 */
package com.jm.toolkit.manager.JSONRPC.entity;

public class GetDomainResponse {
}
