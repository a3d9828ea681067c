package com.daltafen.cpmobile.responseModels;

/**
 * Gson model of the shell key reply; nothing reads its content.
 */
public class ShellKeyResponse {
}
