package com.yuntongxun.ecsdk.core.request;

/** Stand-in for the IM SDK's desk (MCM) request type; NativeMCMMessageServiceImpl only holds a field of it. */
public class McmRequest {
}
