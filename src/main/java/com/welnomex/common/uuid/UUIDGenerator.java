/*
 * Hands out random UUIDs from one shared instance and turns a UUID into bare hex.
 */
package com.welnomex.common.uuid;

import java.util.UUID;

/**
 * Generates random UUIDs and their 32 digit hex representation.
 */
public class UUIDGenerator
{
	private static final UUIDGenerator instance = new UUIDGenerator();

	public static UUIDGenerator getInstance()
	{
		return instance;
	}

	public UUID generateUUID()
	{
		return UUID.randomUUID();
	}

	public String generateHexRep(UUID uuid)
	{
		// The 36-character dashed form loses its four dashes, leaving 32 lowercase hex digits.
		return uuid.toString().replace("-", "");
	}
}
