// Part of the API server stand-in: wallet: products, orders (never marked paid here), VIP, balances, withdrawals, tasks.
package apiserver;

class Wallet {

    static void register(ApiServer s) {
    }
}
