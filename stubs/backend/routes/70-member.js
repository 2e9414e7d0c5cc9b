// Paths of the membership area (billing stand-in): the products on sale, orders (created and
// recorded, always unpaid: this server takes no payment), the user's order lists and the redeem
// codes, which it refuses (it grants nothing). Data: data/member.json; orders: api.state.orders.
'use strict';
const crypto = require('crypto');
const accounts = require('../lib/accounts');

const TOKEN_INVALID = 10001;   // bestv.commonlibs.net.ErrorCode
const SIGNED_OUT = 20000;      // the player opens the login page on this code

module.exports = (api) => {
  const data = api.load('member.json');
  const acc = accounts(api);
  const orders = api.state.orders = api.state.orders || [];

  // The paths take their parameters from a JSON body (ApiManager.getRawRequesrBody).
  const withUser = (handler) => (ctx) => {
    const p = ctx.params;
    if (!acc.session(p.token)) return { code: TOKEN_INVALID, error: 'token invalid' };
    const user = acc.userOf(p.token);
    if (!user) return { code: SIGNED_OUT, error: '请先登录' };
    return handler(p, user, ctx);
  };

  api.post('/user/productList', (ctx) => {
    if (!acc.session(ctx.params.token)) return { code: TOKEN_INVALID, error: 'token invalid' };
    return { code: 0, data: data.products[ctx.params.type] || [] };
  });

  // An order of the user, recorded unpaid; the answer is what the chosen payment app needs.
  const createOrder = (kind, aliAsText) => withUser((p, user) => {
    const product = kind === 'vip'
      ? Object.values(data.products).flat().find((x) => x.product_id === p.productId)
      : p.productId && { product_id: p.productId, product_name: (kind === 'sport' ? '单场比赛 ' : '单片点播 ') + p.productId, price: data.singlePrice[kind] };
    if (!product) return { code: 40401, error: '商品不存在' };
    if (p.payType !== '1' && p.payType !== '2') return { code: 40402, error: '不支持的支付方式' };
    const order = {
      order_no: 'O' + Date.now() + crypto.randomBytes(3).toString('hex'), uid: user.uid, kind,
      product_name: product.product_name, price: product.price, pay_type: p.payType,
      status: '未支付', create_time: new Date().toISOString().slice(0, 19).replace('T', ' '),
    };
    orders.unshift(order);
    const m = data.merchant;
    const sign = (fields) => crypto.createHmac('sha256', m.key).update(fields.join('&')).digest('hex');
    if (p.payType === '2') {
      const wx = { appid: m.appid, partnerid: m.partnerid, prepayid: 'wx' + order.order_no,
        noncestr: crypto.randomBytes(8).toString('hex'), timestamp: String(Math.floor(Date.now() / 1000)), package: 'Sign=WXPay' };
      wx.sign = sign(Object.keys(wx).sort().map((k) => k + '=' + wx[k]));
      return { code: 0, data: wx };
    }
    const ali = { out_trade_no: order.order_no, payType: p.payType, total_fee: product.price, subject: product.product_name,
      body: product.product_name, partner: m.partner, seller: m.seller, private_pem: '', public_pem: '',
      return_url: '', notify_url: 'http://127.0.0.1:' + api.port + '/pay/notify' };
    if (!aliAsText) return { code: 0, data: ali };
    const text = ['partner', 'seller', 'out_trade_no', 'subject', 'body', 'total_fee', 'notify_url'].map((k) => k + '="' + ali[k] + '"').join('&');
    return { code: 0, data: text + '&sign="' + sign([text]) + '"' };
  });
  api.post('/dandelion/createOrder', createOrder('vip', true));
  api.post('/vod/createOrder', createOrder('vod', false));
  api.post('/sport/createOrder', createOrder('sport', false));

  const list = (kinds) => withUser((p, user) => ({
    code: 0,
    data: orders.filter((o) => o.uid === user.uid && kinds.includes(o.kind))
      .map(({ order_no, product_name, price, status, create_time }) => ({ order_no, product_name, price, status, create_time })),
  }));
  api.post('/user/orderList', list(['vip', 'vod']));
  api.post('/sport/orderList', list(['sport']));

  // Redeem codes: this server issues none, so every card is refused.
  const redeem = withUser((p) => {
    if (!p.card_no) return { code: 40403, error: '卡号不能为空' };
    return { code: 40404, error: '兑换失败：卡号' + p.card_no + (p.card_pwd === undefined ? '' : '或密码') + '无效' };
  });
  api.post('/pay/couponPay', redeem);
  api.post('/pay/cardPay', redeem);
  api.post('/sport/cardPay', redeem);
};
