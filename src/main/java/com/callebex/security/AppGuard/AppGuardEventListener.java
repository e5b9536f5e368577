package com.callebex.security.AppGuard;

import com.callebex.security.GameGuard.GameGuardEventListener;

/**
 * The listener an app hands to AppGuardClient: the same events, errors and detections.
 */
public interface AppGuardEventListener extends GameGuardEventListener
{
}
