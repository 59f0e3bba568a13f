package com.dradario.custoppromos;

/**
 * Unlike the other enums here, this one has no fromString lookup.
 */
public enum PromoConstants$LaunchMode
{
  VERBOSE,
  TEST,
  SILENT;
}
