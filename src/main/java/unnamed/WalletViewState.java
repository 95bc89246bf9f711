/*
 * Five-constant enum naming view states, from NoNetwork through DrawerOpen.
 */
package unnamed;

enum WalletViewState
{
    NoNetwork, EmptyToken, ExistToken, Invisible, DrawerOpen,
}
